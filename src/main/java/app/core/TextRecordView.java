/*
 * Declares override accessors for html text, markup text and text color, where null means no
 * override or clears one, plus a first-display flag.
 */
package app.core;

public interface TextRecordView extends ComponentNodeChild
{
    String getHtmlText();
    
    String getMarkupTextOrNull();
    
    Short getTextColorOrNull();
    
    boolean isFirstDisplayActionPerformed();
    
    void setFirstDisplayActionPerformed(final boolean p0);
    
    void setHtmlText(final String p0);
    
    void setMarkupText(final String p0);
    
    void setTextColor(final Short p0);
}
