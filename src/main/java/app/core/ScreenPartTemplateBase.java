/*
 * Adds two template options, a short part template id and an int loaded version, to the lookup of
 * ViewPartBase keyed by string, and passes every other key up the chain.
 */
package app.core;

public abstract class ScreenPartTemplateBase extends ViewPartBase implements TemplateAware {
   public short screenPartTemplateId = 0;
   public int loadedTemplateVersion = 0;

   @Override
   public final Object getOption(String name) {
      return switch (name) {
         case "loadedTemplateVersion" -> this.loadedTemplateVersion;
         case "screenPartTemplateId" -> this.screenPartTemplateId;
         default -> super.getOption(name);
      };
   }

   @Override
   public final void setOption(String name, Object value) {
      switch (name) {
         case "loadedTemplateVersion":
            this.loadedTemplateVersion = ((Number)value).intValue();
            break;
         case "screenPartTemplateId":
            // shortValue wraps values outside -32768..32767, so 40000 is stored as -25536.
            this.screenPartTemplateId = ((Number)value).shortValue();
            break;
         default:
            super.setOption(name, value);
      }
   }
}
