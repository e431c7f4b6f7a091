package app.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The column types of the contact table a typeahead query reads: id (long), name (string) and
 * a value (long).
 */
public final class ContactQueryFields {
    public static final List ALL = Collections.unmodifiableList(Arrays.asList(new Byte[]{
            TableDatabase.TYPE_LONG, TableDatabase.TYPE_STRING, TableDatabase.TYPE_LONG}));

    private ContactQueryFields() {
    }
}
