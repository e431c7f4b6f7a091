package app.core;

/**
 * The gateway took the address book (message 132): the root hash of the contacts as they are now
 * is kept ("ccu_addressbook_roothash"), so the next upload request sends it.
 */
public final class UploadSuccessTask implements Runnable {
    public final CallSession session;

    public UploadSuccessTask(CallSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        String hash = UploadChunkTask.rootHash(UploadChunkTask.readContacts(AppContextProvider.getContext(), -1));
        Config2.putString("ccu_addressbook_roothash", hash);
        Analytics2.log(new EventBuilder("ccu_upload_success_fblite").set("user_id", session.getUserId()));
    }
}
