/*
 * Starts media uploads. A picked source or trimmed clip becomes an UploadRequest, the upload
 * service is started with a media id, and a latch for that id is registered with both the service
 * lock and the store. The upload work then runs on a shared pool. startUpload feeds
 * dispatchUpload, which does the service registration before the steps that need the file.
 * Registration failures are logged and do not stop the upload from being queued.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.facebook.litf.service.MediaUploadService;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class MediaUploadDispatcher {
    public final Context context = AppContextProvider.get();
    public final SparseArray pendingByKey = new SparseArray();
    public final CallSession session;
    public final UploadFactory uploadFactory;
    public final UploadStore storage;

    public MediaUploadDispatcher(CallSession callSession, UploadStore UploadStore, UploadFactory uploadDependencies) {
        this.session = callSession;
        this.storage = UploadStore;
        this.uploadFactory = uploadDependencies;
    }

    public final void startUpload(MediaSource mediaSource, TrimmedClip trimmedClip, long j) {
        MediaBuilder mediaBuilder = new MediaBuilder(mediaSource);
        // A trimmed clip sets the trim range, media type, path, upload source and session key.
        // Without one, a positive j sets only the trim end.
        if (trimmedClip != null) {
            long j1 = trimmedClip.mTrimStartMs;
            if (j1 == -1) {
                j1 = -1;
            }
            mediaBuilder.trimStartMs = j1;
            long j2 = trimmedClip.mTrimEndMs;
            if (j2 == -1) {
                j2 = -1;
            }
            mediaBuilder.trimEndMs = j2;
            MediaSource mediaSource2 = mediaBuilder.source;
            // Video clips get type 2, all others type 1.
            mediaSource2.mediaType = trimmedClip.isVideo() ? (byte) 2 : (byte) 1;
            mediaSource2.filePath = trimmedClip.mFilePath;
            mediaSource2.uploadSource = trimmedClip.mUploadSource;
            mediaSource2.sessionKey = trimmedClip.mSelectedCreationSessionId;
        } else if (j > 0) {
            mediaBuilder.trimEndMs = j;
        }
        dispatchUpload(new UploadRequest(mediaBuilder), null);
    }

    public final void dispatchUpload(UploadRequest uploadRequest, UploadCallback uploadTarget) {
        long j;
        try {
            MediaSource mediaSource = uploadRequest.source;
            String str = mediaSource.filePath;
            // The media id is the path's hashCode when a file path exists, else the source's own
            // id value. A 32-bit hashCode widened to long can be negative.
            if (str == null) {
                j = mediaSource.mediaIdValue();
            } else {
                j = (long) str.hashCode();
            }
            Intent intent = new Intent(this.context, MediaUploadService.class);
            intent.putExtra("mediaId", j);
            this.context.startService(intent);
            UploadStore UploadStore = this.storage;
            // Each upload's chunks go under a request id of its own, drawn from the store.
            synchronized (UploadStore) {
                // Zero means no request id yet, so a request keeps its id if it is dispatched
                // again. The store's monitor keeps concurrent dispatches from taking the same id.
                if (uploadRequest.source.requestToken == 0) {
                    uploadRequest.source.requestToken = UploadStore.nextRequestId++;
                }
            }
            short s = uploadRequest.source.requestToken;
            // A one-shot latch, registered under the media id on the service lock and stored in
            // waiters, so the service side and the store reach the same latch.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            ServiceLock serviceLock = MediaUploadService.lock;
            synchronized (serviceLock) {
                serviceLock.register(j, countDownLatch);
            }
            CompletionLatch latchHolder = new CompletionLatch(countDownLatch);
            // requestTokens maps request id to media id, and waiters maps media id to the latch
            // holder.
            UploadStore.requestTokens.put(Short.valueOf(s), Long.valueOf(j));
            UploadStore.waiters.put(Long.valueOf(j), latchHolder);
        } catch (IllegalStateException | SecurityException e) {
            this.session.getErrorLogger().logException((short) 500, null, e);
        }
        String str2 = uploadRequest.source.filePath;
        // Without a file path, no upload task is queued.
        if (str2 == null) {
            return;
        }
        File fileFor = MediaFiles.fileFor(this.context, str2);
        long jLength = fileFor.length();
        String str3 = uploadRequest.source.progressKey;
        if (str3 != null) {
            ProgressReporter find = ProgressRegistry.getInstance().find(str3);
            if (find != null) {
                find.reportProgress(uploadRequest.source.mediaId, jLength);
            }
        }
        // When gate 722 is on, the media id is added to the session tracker's completedIds before
        // the upload runs.
        if (ExperimentGate.getBool(722)) {
            UploadTracker uploadTracker = this.session.getUploadTracker();
            long j1 = uploadRequest.source.mediaIdValue();
            uploadTracker.completedIds.add(Long.valueOf(j1));
        }
        MediaSource mediaSource2 = uploadRequest.source;
        String str4 = mediaSource2.sessionKey;
        // The context key is the session key, else the progress key, else the literal "NULL".
        String str5 = str4 == null ? mediaSource2.progressKey : str4;
        if (str5 == null) {
            str5 = "NULL";
        }
        Map mapBuildUploadContext = UploadParamsUtil.buildUploadContext(this.session, str5, this.context, str2, fileFor);
        // The upload itself runs on the pool, off the calling thread.
        ZeroTaskRunner.INSTANCE.pool.execute(new UploadRunnable(this, new UploadMetadata(mapBuildUploadContext, this.uploadFactory.tracker), uploadRequest, uploadTarget, str5));
    }
}
