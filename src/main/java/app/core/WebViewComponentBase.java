/*
 * Holds a web view's content source, loading state and behavior flags, and maps a fixed set of
 * string keys onto them for the generic state accessors. Reads and writes use the same keys, so a
 * value set under a key is read back under it; any key not listed goes to the parent. The modal,
 * close button and content id fields have no key here and are set directly, the content id through
 * setContentId.
 */
package app.core;

public abstract class WebViewComponentBase extends ResizableComponent implements ComponentNodeChild {
    public String contentType = null;
    public String encoding = null;
    public String html = null;
    public String url = null;
    public String loggingId = null;
    public boolean watchAndBrowse = false;
    public short loadingProgress = 0;
    public byte linkHandling = 0;
    public boolean enabled = true;
    public boolean scrollable = true;
    public boolean useUrl = true;
    public boolean allowPermissions = false;
    /** A modal web view grows its rows to its content instead of scrolling (command 118). */
    public boolean isModal = false;
    /** The close button shown with a modal web view; the rows grow by the content's height over it. */
    public short closeButtonId = 0;
    /** The component whose size the web view takes (command 118). */
    public short contentId = 0;

    public final void setContentId(short contentId) {
        this.contentId = contentId;
    }

    @Override
    public final Object getStateProperty(String str) {
        // A null key throws, since a switch on a String dereferences it.
        switch (str) {
            case "allowPermissions":
                return Boolean.valueOf(this.allowPermissions);
            // The key is spelled with a capital W, unlike the field; reads and writes must use
            // exactly this spelling.
            case "WatchAndBrowse":
                return Boolean.valueOf(this.watchAndBrowse);
            case "contentType":
                return this.contentType;
            case "enabled":
                return Boolean.valueOf(this.enabled);
            case "encoding":
                return this.encoding;
            case "html":
                return this.html;
            case "linkHandling":
                return Byte.valueOf(this.linkHandling);
            // The key carries a Key suffix that the field name lacks.
            case "loadingProgressKey":
                return Short.valueOf(this.loadingProgress);
            case "loggingId":
                return this.loggingId;
            case "scrollable":
                return Boolean.valueOf(this.scrollable);
            case "url":
                return this.url;
            case "useUrl":
                return Boolean.valueOf(this.useUrl);
            default:
                return super.getStateProperty(str);
        }
    }

    @Override
    public final void setStateProperty(String str, Object obj) {
        switch (str) {
            case "allowPermissions":
                // Boolean keys cast straight to Boolean, so a null or non-Boolean value throws
                // rather than falling back to a default.
                this.allowPermissions = ((Boolean) obj).booleanValue();
                break;
            case "WatchAndBrowse":
                this.watchAndBrowse = ((Boolean) obj).booleanValue();
                break;
            case "contentType":
                // String keys accept null, which clears the value.
                this.contentType = (String) obj;
                break;
            case "enabled":
                this.enabled = ((Boolean) obj).booleanValue();
                break;
            case "encoding":
                this.encoding = (String) obj;
                break;
            case "html":
                this.html = (String) obj;
                break;
            case "linkHandling":
                // Narrowed with byteValue, so out-of-range numbers wrap: 300 becomes 300 - 256 =
                // 44.
                this.linkHandling = ((Number) obj).byteValue();
                break;
            case "loadingProgressKey":
                // Narrowed with shortValue: 70000 becomes 70000 - 65536 = 4464.
                this.loadingProgress = ((Number) obj).shortValue();
                break;
            case "loggingId":
                this.loggingId = (String) obj;
                break;
            case "scrollable":
                this.scrollable = ((Boolean) obj).booleanValue();
                break;
            case "url":
                this.url = (String) obj;
                break;
            case "useUrl":
                this.useUrl = ((Boolean) obj).booleanValue();
                break;
            default:
                super.setStateProperty(str, obj);
                break;
        }
    }
}
