/*
 * Builds five shared PairCodec instances once, when the class loads, each pairing two codecs from
 * SessionCodecs. The fields are final and set only in the static block, so every caller reads the
 * same codec objects.
 */
package app.core;

public final class DefaultStyles {
  public static final ClassCodec bodyStyle;
  public static final ClassCodec footerStyle;
  public static final ClassCodec accentStyle;
  public static final ClassCodec headerStyle;
  public static final ClassCodec plainStyle;

  static {
    ClassCodec fixedIntCodec = SessionCodecs.fixedIntCodec;
    headerStyle = new PairCodec(fixedIntCodec,fixedIntCodec);
    bodyStyle = new PairCodec(SessionCodecs.bytesCodec, SessionCodecs.bytesCodec);
    footerStyle = new PairCodec(fixedIntCodec,SessionCodecs.varIntCodec);
    accentStyle = new PairCodec(fixedIntCodec,SessionCodecs.objectCodec);
    plainStyle =
        new PairCodec(SessionCodecs.objectCodec,SessionCodecs.objectCodec);
  }

}
