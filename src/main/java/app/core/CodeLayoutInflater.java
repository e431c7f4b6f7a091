package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The activity's layout inflater: a layout that VideoViewRegistry names is built in code by its
 * ViewFactory; any other layout is inflated from its XML as the platform's inflater does.
 */
public final class CodeLayoutInflater extends LayoutInflater {
    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

    public CodeLayoutInflater(LayoutInflater original, Context context) {
        super(original, context);
    }

    @Override
    public final LayoutInflater cloneInContext(Context newContext) {
        return new CodeLayoutInflater(this, newContext);
    }

    @Override
    public final View inflate(int resource, ViewGroup root, boolean attachToRoot) {
        Class<?> factoryClass = (Class<?>) VideoViewRegistry.viewFactories.get(resource);
        if (resource == 0 || factoryClass == null) {
            return super.inflate(resource, root, attachToRoot);
        }
        ViewFactory factory;
        try {
            factory = (ViewFactory) factoryClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build layout factory " + factoryClass.getName(), e);
        }
        return factory.createView(getContext(), root, attachToRoot);
    }

    /** Tags without a package name the platform looks up in its widget packages first. */
    @Override
    protected final View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        for (String prefix : PREFIXES) {
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    return view;
                }
            } catch (ClassNotFoundException e) {
                // Not in this package: the next one, then android.view, is tried.
            }
        }
        return super.onCreateView(name, attrs);
    }
}
