package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.components.text.LiteEditTextView;
import com.facebook.litf.ui.AndroidWindowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Typeahead from the start: contacts loaded into the local table by the app's table thread are
 * searched by the prefix typed in a mentions field, the matching names (and no others; none for an
 * empty query) fill its dropdown, and a picked one becomes a chip.
 */
@RunWith(RobolectricTestRunner.class)
public class TypeaheadTest {
    @Test
    public void aTypedPrefixShowsTheMatchingContactsInTheDropdown() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0");
        AndroidWindowManager manager = (AndroidWindowManager) AppContext.instance.windowManager;
        TableSpec contacts = new TableSpec();
        contacts.baseName = "contact_table";
        contacts.tableId = 42;
        contacts.flags = 1;
        contacts.columnNames = Arrays.asList("id", "name", "score");
        contacts.columnTypes = ContactQueryFields.ALL;
        contacts.rowValues = Arrays.asList(Arrays.asList(1L, "Ann Lee", 0L), Arrays.asList(2L, "Bob", 0L),
                Arrays.asList(3L, "Anton", 0L));
        contacts.rowFlags = Arrays.asList((byte) 1, (byte) 1, (byte) 1);
        ((SessionController) AppContext.instance.callSession).contactUploader.enqueue(new OperationEvent(1, contacts));

        MScreen screen = new MScreen(manager, 7);
        Table field = (Table) RecordFactory.createRecord(RecordFactory.TABLE);
        field.id = 3;
        field.width = 300;
        field.height = 60;
        field.useNativeInput = true;
        field.mentionsEnabled = true;
        field.targetId = 42;
        field.autoFocus = true;
        screen.addChild(field);
        manager.showScreen(screen);
        GatewayHarness.awaitTrue("the edit field", () -> manager.rendererView.findViewWithTag(String.valueOf(field.nativeId)) != null);
        LiteEditTextView view = manager.rendererView.findViewWithTag(String.valueOf(field.nativeId));
        GatewayHarness.awaitTrue("focus", view::hasFocus);
        InputConnection typing = view.onCreateInputConnection(new EditorInfo());

        typing.commitText("An", 1);
        GatewayHarness.awaitTrue("the dropdown", () -> view.isPopupShowing() && view.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Ann Lee", "Anton"), names(view));

        typing.deleteSurroundingText(2, 0);
        GatewayHarness.awaitTrue("the dropdown closed", () -> !view.isPopupShowing());
        assertFalse(view.enoughToFilter());
        typing.commitText("lee", 1);
        GatewayHarness.awaitTrue("the dropdown again", () -> view.isPopupShowing() && names(view).equals(List.of("Ann Lee")));
        // Picking the result puts it in as a chip in place of the query.
        view.setListSelection(0);
        view.performCompletion();
        assertEquals("Ann Lee ", view.getText().toString());
        assertEquals(1, view.getText().getSpans(0, 7, ChipSpan.class).length);
        assertTrue(view.selectedIds.contains(1L));
        // Command 174 (a title, the colour, its index, the field's id) colours the field's text.
        SessionDriver.command(174, SessionDriver.str16("") + "001877f2" + "00000000" + "0003");
        GatewayHarness.awaitTrue("the text colour", () -> view.getCurrentTextColor() == 0xfe1877f2);
        gateway.standIn.close();
    }

    private static List<String> names(LiteEditTextView view) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            names.add(((MediaSearchResult) view.getAdapter().getItem(i)).name);
        }
        names.sort(null);
        return names;
    }
}
