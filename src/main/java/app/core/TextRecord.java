/*
 * Holds the text properties of one component and exposes them by name through getPropertyValue and
 * setPropertyValue, falling back to RecordData for any other name. Html text, markup text and text
 * color can be overridden. The setter saves the current value in the inherited extras map under
 * key 432, 97 or 94 before replacing it. The matching clear method puts the saved value back and
 * drops the map once it is empty. fontIndex and focusTextColor are stored as bytes offset by -128,
 * so by name they span 0 to 255.
 */
package app.core;

public abstract class TextRecord extends RecordData implements TextRecordView
{
    public boolean webviewAllowPermissions;
    public String htmlText;
    public String markupTextRefKey;
    public boolean firstDisplayActionPerformed;
    public boolean forceUpdateText;
    public boolean webView;
    public boolean setTextFromNative;
    public boolean facebookWebviewRequestFromServer;
    public boolean fbWebviewRequestFromServer;
    public boolean genericWebviewRequestFromServer;
    public String textForAccessibility;
    public double extraLineSpace;
    public short onFirstDisplayActionId;
    /**
     * Stored minus 128; getPropertyValue reports it plus 128.
     */
    public byte focusTextColor;
    public String markupText;
    public short activateKey;
    /**
     * Uses the same minus-128 storage as focusTextColor.
     */
    public byte fontIndex;
    public short textColor;
    public byte verticalAlignment;
    public byte horizontalAlignment;
    
    public TextRecord() {
        this.webviewAllowPermissions = false;
        this.htmlText = "";
        this.markupTextRefKey = null;
        this.firstDisplayActionPerformed = false;
        this.forceUpdateText = false;
        this.webView = false;
        this.setTextFromNative = false;
        this.facebookWebviewRequestFromServer = false;
        this.fbWebviewRequestFromServer = false;
        this.genericWebviewRequestFromServer = false;
        this.textForAccessibility = "";
        this.extraLineSpace = 0.0;
        this.onFirstDisplayActionId = 0;
        // Through the property accessors, these defaults read as 0 for focusTextColor and 1 for
        // fontIndex.
        this.focusTextColor = -128;
        this.markupText = "";
        this.activateKey = 0;
        this.fontIndex = -127;
        this.textColor = 0;
        this.verticalAlignment = 0;
        this.horizontalAlignment = 0;
    }
    
    // Restores the html text saved in extras, if any.
    public final void clearHtmlText() {
        if (this.extras != null && this.extras.containsKey(432)) {
            // The saved value replaces the current one and ends the override; because the key is
            // removed, getHtmlText returns null afterwards.
            this.htmlText = (String)this.extras.remove(432);
            // Nulling the map once it is empty lets every check here treat a missing map like a
            // missing key.
            if (this.extras.isEmpty()) {
                this.extras = null;
            }
        }
    }
    
    // Restores the markup text saved in extras, if any.
    public final void clearMarkupText() {
        if (this.extras != null && this.extras.containsKey(97)) {
            this.markupText = (String)this.extras.remove(97);
            if (this.extras.isEmpty()) {
                this.extras = null;
            }
        }
    }
    
    // Restores the text color saved in extras, if any.
    public final void clearTextColor() {
        if (this.extras != null && this.extras.containsKey(94)) {
            // setTextColor boxed the saved value from a short, so this cast unboxes it back.
            this.textColor = (Short)this.extras.remove(94);
            if (this.extras.isEmpty()) {
                this.extras = null;
            }
        }
    }
    
    public String getMarkupText() {
        return this.markupText;
    }
    
    public String getTextForAccessibility() {
        return this.textForAccessibility;
    }
    
    @Override
    public Object getPropertyValue(final String s) {
        // A null name throws NullPointerException from the string switch, and unmatched names go
        // to RecordData.
        switch (s) {
            default: {
                return super.getPropertyValue(s);
            }
            case "webviewAllowPermissions": {
                return this.webviewAllowPermissions;
            }
            case "htmlText": {
                return this.htmlText;
            }
            case "markupTextRefKey": {
                return this.markupTextRefKey;
            }
            case "firstDisplayActionPerformed": {
                // Read through the overridable getter, so a subclass override is what gets
                // reported; textForAccessibility and markupText work the same way.
                return this.isFirstDisplayActionPerformed();
            }
            case "forceUpdateText": {
                return this.forceUpdateText;
            }
            case "webView": {
                return this.webView;
            }
            case "setTextFromNative": {
                return this.setTextFromNative;
            }
            case "facebookWebviewRequestFromServer": {
                return this.facebookWebviewRequestFromServer;
            }
            case "fbWebviewRequestFromServer": {
                return this.fbWebviewRequestFromServer;
            }
            case "genericWebviewRequestFromServer": {
                return this.genericWebviewRequestFromServer;
            }
            case "textForAccessibility": {
                return this.getTextForAccessibility();
            }
            case "extraLineSpace": {
                return this.extraLineSpace;
            }
            case "onFirstDisplayActionId": {
                return this.onFirstDisplayActionId;
            }
            case "focusTextColor": {
                // Undoes the storage offset: a stored -128 reads as 0 and a stored 127 reads as
                // 255.
                return (short)(this.focusTextColor + 128);
            }
            case "markupText": {
                return this.getMarkupText();
            }
            case "activateKey": {
                return this.activateKey;
            }
            case "fontIndex": {
                return (short)(this.fontIndex + 128);
            }
            case "textColor": {
                return this.textColor;
            }
            case "verticalAlignment": {
                return this.verticalAlignment;
            }
            case "horizontalAlignment": {
                return this.horizontalAlignment;
            }
        }
    }
    
    @Override
    public final String getHtmlText() {
        // Reports html text only while an override is saved; otherwise it returns null, even
        // though htmlText still holds a value.
        if (this.extras != null && this.extras.containsKey(432)) {
            return this.htmlText;
        }
        return null;
    }
    
    @Override
    public final String getMarkupTextOrNull() {
        // Follows the same rule as getHtmlText, for key 97.
        if (this.extras != null && this.extras.containsKey(97)) {
            return this.markupText;
        }
        return null;
    }
    
    @Override
    public final Short getTextColorOrNull() {
        // Follows the same rule for key 94, with the short boxed to Short.
        if (this.extras != null && this.extras.containsKey(94)) {
            return this.textColor;
        }
        return null;
    }
    
    @Override
    public boolean isFirstDisplayActionPerformed() {
        return this.firstDisplayActionPerformed;
    }
    
    @Override
    public void setPropertyValue(final String s, final Object o) {
        switch (s) {
            default: {
                super.setPropertyValue(s, o);
                return;
            }
            case "webviewAllowPermissions": {
                // The boolean casts unbox the argument, so a null or non-Boolean value throws.
                this.webviewAllowPermissions = (boolean)o;
                return;
            }
            case "htmlText": {
                final String htmlText = (String)o;
                // Clearing must come before assigning, or the restore would overwrite the new
                // value. Setting the text by name therefore discards any override and leaves no
                // saved key.
                this.clearHtmlText();
                this.htmlText = htmlText;
                return;
            }
            case "markupTextRefKey": {
                this.markupTextRefKey = (String)o;
                return;
            }
            case "firstDisplayActionPerformed": {
                // Routed through the overridable setter, like textForAccessibility below.
                this.setFirstDisplayActionPerformed((boolean)o);
                return;
            }
            case "forceUpdateText": {
                this.forceUpdateText = (boolean)o;
                return;
            }
            case "webView": {
                this.webView = (boolean)o;
                return;
            }
            case "setTextFromNative": {
                this.setTextFromNative = (boolean)o;
                return;
            }
            case "facebookWebviewRequestFromServer": {
                this.facebookWebviewRequestFromServer = (boolean)o;
                return;
            }
            case "fbWebviewRequestFromServer": {
                this.fbWebviewRequestFromServer = (boolean)o;
                return;
            }
            case "genericWebviewRequestFromServer": {
                this.genericWebviewRequestFromServer = (boolean)o;
                return;
            }
            case "textForAccessibility": {
                this.setTextForAccessibility((String)o);
                return;
            }
            case "extraLineSpace": {
                this.extraLineSpace = ((Number)o).doubleValue();
                return;
            }
            case "onFirstDisplayActionId": {
                this.onFirstDisplayActionId = ((Number)o).shortValue();
                return;
            }
            case "focusTextColor": {
                // Inverse of the read offset: 200 is stored as 72 and reads back as 200. Values
                // outside 0 to 255 wrap through the byte cast, so 300 is stored as -84 and reads
                // back as 44.
                this.focusTextColor = (byte)(((Number)o).shortValue() - 128);
                return;
            }
            case "markupText": {
                final String markupText = (String)o;
                // Uses the same clear-then-assign order as htmlText.
                this.clearMarkupText();
                this.markupText = markupText;
                return;
            }
            case "activateKey": {
                this.activateKey = ((Number)o).shortValue();
                return;
            }
            case "fontIndex": {
                this.fontIndex = (byte)(((Number)o).shortValue() - 128);
                return;
            }
            case "textColor": {
                final short textColor = ((Number)o).shortValue();
                // Uses the same clear-then-assign order, so the assigned color survives the
                // restore.
                this.clearTextColor();
                this.textColor = textColor;
                return;
            }
            case "verticalAlignment": {
                // byteValue keeps only the low 8 bits of the number.
                this.verticalAlignment = ((Number)o).byteValue();
                return;
            }
            case "horizontalAlignment": {
                this.horizontalAlignment = ((Number)o).byteValue();
                return;
            }
        }
    }
    
    @Override
    public void setStringProperty(final String s, final Object o) {
        // Unlike setPropertyValue, this routes the three overridable names through the override
        // setters, so the previous value is saved and can be restored.
        switch (s) {
            default: {
                super.setStringProperty(s, o);
                return;
            }
            case "htmlText": {
                this.setHtmlText((String)o);
                return;
            }
            case "markupText": {
                this.setMarkupText((String)o);
                return;
            }
            case "textColor": {
                // A null value throws here, so text color cannot be cleared this way, unlike html
                // and markup text.
                this.setTextColor(((Number)o).shortValue());
                return;
            }
        }
    }
    
    public void setTextForAccessibility(final String textForAccessibility) {
        this.textForAccessibility = textForAccessibility;
    }
    
    @Override
    public void setFirstDisplayActionPerformed(final boolean firstDisplayActionPerformed) {
        this.firstDisplayActionPerformed = firstDisplayActionPerformed;
    }
    
    @Override
    public final void setHtmlText(final String htmlText) {
        // Null ends the override by restoring the saved value rather than storing null.
        if (htmlText == null) {
            this.clearHtmlText();
        }
        else {
            // Saves the current value before replacing it, so clearHtmlText can bring it back.
            this.putExtra(432, this.htmlText);
            this.htmlText = htmlText;
        }
    }
    
    @Override
    public final void setMarkupText(final String markupText) {
        if (markupText == null) {
            this.clearMarkupText();
        }
        else {
            // Uses the same save-then-replace order as setHtmlText, under key 97.
            this.putExtra(97, this.markupText);
            this.markupText = markupText;
        }
    }
    
    @Override
    public final void setTextColor(final Short color) {
        // Null restores the saved color; otherwise the current color is saved under key 94 first.
        if (color == null) {
            this.clearTextColor();
        }
        else {
            this.putExtra(94, this.textColor);
            this.textColor = color;
        }
    }
}
