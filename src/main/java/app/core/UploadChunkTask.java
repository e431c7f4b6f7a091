package app.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the address book in chunks the gateway asked for (message 130): at most maxContacts
 * contacts, chunkLength a chunk, at most numChunks chunks. Each chunk is message 129: the upload
 * id, the upload session id, the chunk's index, whether it is the last, the count and each
 * contact's id, display name and phone numbers (joined with commas). Without the contacts
 * permission one empty last chunk is sent.
 */
public final class UploadChunkTask implements Runnable {
    public static final int CHUNK_MESSAGE = 129;

    public final CallSession session;
    public final short uploadId;
    public final short chunkLength;
    public final byte numChunks;
    public final int maxContacts;
    public final long sessionId;

    public UploadChunkTask(CallSession session, short uploadId, short chunkLength, byte numChunks, int maxContacts, long sessionId) {
        this.session = session;
        this.uploadId = uploadId;
        this.chunkLength = chunkLength;
        this.numChunks = numChunks;
        this.maxContacts = maxContacts;
        this.sessionId = sessionId;
    }

    /** A contact of the address book. */
    public static final class Contact {
        public final long id;
        public final String name;
        public final List<String> phones = new ArrayList<>();

        Contact(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** Up to max contacts with their phone numbers, by contact id; empty without the permission. */
    public static List<Contact> readContacts(Context context, int max) {
        List<Contact> result = new ArrayList<>();
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return result;
        }
        Map<Long, Contact> byId = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                Contact contact = byId.get(id);
                if (contact == null) {
                    if (max >= 0 && byId.size() >= max) {
                        continue;
                    }
                    contact = new Contact(id, cursor.getString(1));
                    byId.put(id, contact);
                }
                String number = cursor.getString(2);
                if (number != null) {
                    contact.phones.add(number);
                }
            }
        } finally {
            cursor.close();
        }
        result.addAll(byId.values());
        return result;
    }

    /** A hash of the contacts as uploaded, kept as the address book's root hash after a success. */
    public static String rootHash(List<Contact> contacts) {
        long hash = 1125899906842597L;
        for (Contact contact : contacts) {
            String line = contact.id + "|" + contact.name + "|" + String.join(",", contact.phones);
            for (int i = 0; i < line.length(); i++) {
                hash = 31 * hash + line.charAt(i);
            }
        }
        return Long.toHexString(hash);
    }

    @Override
    public void run() {
        List<Contact> contacts = readContacts(AppContextProvider.getContext(), maxContacts);
        int perChunk = Math.max(chunkLength, 1);
        int chunks = Math.max(1, (contacts.size() + perChunk - 1) / perChunk);
        if (numChunks > 0) {
            chunks = Math.min(chunks, numChunks);
        }
        for (int index = 0; index < chunks; index++) {
            int from = index * perChunk;
            int to = Math.min(contacts.size(), from + perChunk);
            Packet p = MessageFactory.create(CHUNK_MESSAGE);
            p.writeShort(uploadId);
            p.writeLong(sessionId);
            p.writeByte((byte) index);
            p.writeByte((byte) (index == chunks - 1 ? 1 : 0));
            p.writeInt(Math.max(0, to - from));
            for (int i = from; i < to; i++) {
                Contact contact = contacts.get(i);
                p.writeLong(contact.id);
                p.writeString(contact.name == null ? "" : contact.name);
                p.writeString(String.join(",", contact.phones));
            }
            CallSession.sendPacket(p);
        }
        Analytics2.log(new EventBuilder("send_ccu_data_fblite").set("upload_id", uploadId).set("contacts", contacts.size()).set("chunks", chunks));
    }
}
