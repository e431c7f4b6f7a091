package app.core;

/**
 * A component built from a server template, whose options are read and written by name.
 */
public interface TemplateAware {
    Object getOption(String name);

    void setOption(String name, Object value);
}
