package app.core;

public final class UnsupportedScreenPart extends ScreenPartTemplateBase {
      public static final TemplatePartDecoder decoder = new TemplatePartDecoder(RecordFactory.DEFAULT);

      /**
       * context, partId and templateVersion are ignored. Every call logs the same code 617 with a
       * null message.
       */
      @Override
      public final void handleUnsupported(RenderContext context, int partId, int templateVersion) {
         // Reports this template as unsupported through the host's error logger
         getHostContext().telemetry.errorLogger
            .logError((short)617, null, new UnsupportedOperationException());
      }
   }
