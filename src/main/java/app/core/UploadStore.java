/*
 * Drives chunked uploads over a packet channel. startSend records a start time and optional
 * tracker, then beginSend stores the body reader, sends a header carrying the total byte count and
 * pushes a first batch of chunks. Further batches go out when onPayload receives tag 62 (0x3e, the
 * one type getPayload declares) naming a request id, chunk count and chunk size. When a body
 * drains, its state is dropped, success is logged, and either a cache entry is evicted or, while
 * throttled, the next queued request starts. cancelSend and the result and payload senders release
 * any CompletionLatch mapped to the request through requestTokens and waiters.
 */
package app.core;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UploadStore implements DataSource {

	public final PacketSender connection;
	public final ScreenImageCache listener;
	public final List requestLog = new ArrayList();
	/**
	 * Request id to start timestamp; while throttled, an id present here counts as in flight and
	 * makes startSend queue new work.
	 */
	public final Map startTimes = new HashMap();
	/**
	 * Request id to the WireInput still being sent; onPayload checks this map before
	 * pendingChunks.
	 */
	public final Map pendingBodies = new HashMap();
	/**
	 * Request id to an Iterator of byte[] chunks, each sent whole.
	 */
	public final Map pendingChunks = new HashMap();
	public boolean started;
	public final Deque queuedRequests = new LinkedList();
	public final Set cancelledIds = new HashSet();
	/**
	 * Request id to HandlePair, used for progress callbacks and reliability events.
	 */
	public final Map trackers = new HashMap();
	public final Map requestTokens = new HashMap();
	public final Map waiters = new HashMap();
	public short seqNumber;
	public short nextRequestId = (short) 1;
	public boolean throttled;

	public UploadStore(PacketSender connection, ScreenImageCache listener) {
		this.connection = connection;
		this.listener = listener;
	}

	/**
	 * The latch is counted down once and both map entries removed, so a repeat call for the same
	 * id does nothing.
	 */
	public static void signalWaiter(UploadStore store, short requestId) {
		Long token = (Long) store.requestTokens.get((Short) requestId);
		if (token != null && store.waiters.containsKey(token)) {
			((CompletionLatch) store.waiters.get(token)).latch.countDown();
			store.waiters.remove(token);
			store.requestTokens.remove((Short) requestId);
		}
	}

	// Sends up to chunkCount chunks from the reader; once it is drained the transfer is finished
	// and, when throttled, the next queued request is started.
	private void sendChunks(short requestId, WireInput reader, int chunkCount, int chunkSize) {
		int remaining = reader.getRemaining();
		// chunkCount is only an upper bound: the loop stops as soon as the reader has no bytes
		// left.
		for (int i = 0; i < chunkCount && remaining > 0; i++) {
			ByteBuilder packet = MessageFactory.create(0x3c);
			packet.writeShort(requestId);
			packet.writeBufferPart(reader, chunkSize);
			PacketSender.send(packet);
			HandlePair entry = (HandlePair) trackers.get((Short) requestId);
			if (entry != null) {
				// Progress is bytes consumed so far; with a length of 1000 and 600 remaining, 400
				// is reported.
				long sent = reader.readLength() - reader.getRemaining();
				UploadListener ul = UploadListenerRegistry.getInstance().find(entry.second.mediaId);
				if (ul != null) {
					ul.onProgress(entry.second.handle, sent);
				}
			}
			remaining = reader.getRemaining();
		}
		if (reader.getRemaining() <= 0) {
			pendingBodies.remove((Short) requestId);
			HandlePair entry = (HandlePair) trackers.remove((Short) requestId);
			if (entry != null) {
				Analytics2.logEvent(
					MediaReliabilityLogger.buildBaseEvent(
						ActionType.SUCCESS, entry.second.mediaId,
						ActionType.DEFAULT, entry.second.isVideo),
					ActionType.SUCCESS);
			}
			Long startTime = (Long) startTimes.remove((Short) requestId);
			// Eviction happens only when not throttled; when throttled the completion instead
			// starts one queued request.
			if (startTime != null && !throttled) {
				listener.evict(startTime);
			}
			if (throttled && !queuedRequests.isEmpty()) {
				// Exactly one queued request starts per completed transfer.
				PendingMessage next = (PendingMessage) queuedRequests.removeFirst();
				startSend(next.sequence, next.timestamp, (WireInput) next.reader, next.type, next.flags, next.name, next.target);
			}
		}
	}

	public final void clearCancelled(short requestId) {
		cancelledIds.remove((Short) requestId);
	}

	/**
	 * latencyRequired, isVideo and mimeType are passed positionally as beginSend's chunkCount,
	 * chunkSize and extraData.
	 */
	public final void startSend(short requestId, long timestamp, WireInput reader, byte latencyRequired,
						   short isVideo, String mimeType, HandlePair handlePair) {
		// While throttled, a request whose id is still in flight waits in the queue.
		if (!throttled || !startTimes.containsKey((Short) requestId)) {
			startTimes.put((Short) requestId, timestamp);
			if (handlePair != null) {
				// Without a handlePair no progress or success/cancel event is produced for this
				// id.
				trackers.put((Short) requestId, handlePair);
			}
			beginSend(requestId, reader, latencyRequired, isVideo, mimeType);
		} else {
			queuedRequests.addLast(new PendingMessage(requestId, timestamp, reader,
				latencyRequired, isVideo, mimeType, handlePair));
		}
	}

	public final void beginSend(short requestId, WireInput reader, byte chunkCount,
						   short chunkSize, String extraData) {
		// The reader is stored before chunks go out because sendChunks removes this entry once the
		// body is drained.
		pendingBodies.put((Short) requestId, reader);
		int chunkSizeTotal = reader.getRemaining();
		ByteBuilder header = MessageFactory.create(0x3b);
		header.writeShort(requestId);
		// The header announces the full remaining byte count and a zero long, followed by
		// extraData only when non-null.
		header.writeInt(chunkSizeTotal);
		header.writeLong(0L);
		if (extraData != null) {
			header.writeString(extraData);
		}
		PacketSender.send(header);
		// Only the first batch is sent here; the rest is paced by tag-62 messages handled in
		// onPayload.
		sendChunks(requestId, reader, chunkCount, chunkSize);
	}

	public final void cancelSend(short requestId, String reason) {
		// Nothing is torn down or sent unless the id has a pending body, a pending chunk iterator
		// or a cancelled mark; the checks short-circuit in that order.
		if (pendingBodies.remove((Short) requestId) != null
			|| pendingChunks.remove((Short) requestId) != null
			|| cancelledIds.contains((Short) requestId)) {

			startTimes.remove((Short) requestId);
			cancelledIds.remove((Short) requestId);
			HandlePair entry = (HandlePair) trackers.remove((Short) requestId);
			if (entry != null) {
				Analytics2.logEvent(
					MediaReliabilityLogger.buildBaseEvent(
						ActionType.CANCELLED, entry.second.mediaId,
						ActionType.DEFAULT, entry.second.isVideo),
					ActionType.SUCCESS);
			}
			signalWaiter(this, requestId);
			ByteBuilder cancelMsg = MessageFactory.create(0x3d);
			cancelMsg.writeShort(requestId);
			cancelMsg.writeString(reason);
			PacketSender.send(cancelMsg);
		}
	}

	public final void sendHeader(short requestId, String destination) {
		ByteBuilder header = MessageFactory.create(0x3b);
		header.writeShort(requestId);
		// A length of 1 is announced with no chunks following, which sendResult relies on before
		// its 0x93 reply.
		header.writeInt(1);
		header.writeLong(0L);
		if (destination != null) {
			header.writeString(destination);
		}
		PacketSender.send(header);
	}

	public final void sendPayload(short requestId, String data, int maxSize,
							 int timeoutMs, boolean isTimeout, String endpoint,
							 EventListener listener, boolean notifyOnly) {
		String payloadStr = data;
		// The buffer length comes from the default-charset encoding while the content is supplied
		// as UTF-8 bytes.
		int payloadByteLength = payloadStr.getBytes().length;
		byte[] payloadBytes = new byte[payloadByteLength];
		ByteArrayBuffer buffer = new ByteArrayBuffer(payloadBytes);
		try {
			buffer.copyFrom(payloadStr.getBytes("UTF8"));
		} catch (UnsupportedEncodingException e) {
		}
		ByteBuilder msg;
		// isTimeout picks the longer layout with an explicit length, timeout, endpoint and notify
		// flag; otherwise only id, maxSize and the raw bytes are written.
		if (isTimeout) {
			msg = MessageFactory.create(0xbd);
			msg.writeShort(requestId);
			msg.writeInt(maxSize);
			PacketWriter.writeLength(payloadByteLength, msg);
			msg.putBytes(payloadBytes);
			msg.writeInt(timeoutMs);
			msg.writeString(endpoint);
			msg.writeByte(notifyOnly ? (byte) 1 : (byte) 0);
		} else {
			msg = MessageFactory.create(0x92);
			msg.writeShort(requestId);
			msg.writeInt(maxSize);
			msg.putBytes(payloadBytes);
		}
		// Unlike the other sends, this one goes through the connection instance with a listener
		// attached.
		connection.sendTracked(msg, listener);
		Long token = (Long) requestTokens.get((Short) requestId);
		if (token != null && waiters.containsKey(token)) {
			((CompletionLatch) waiters.get(token)).latch.countDown();
			waiters.remove(token);
			requestTokens.remove((Short) requestId);
		}
	}

	public final void sendResult(short requestId, String status, String message) {
		sendHeader(requestId, null);
		ByteBuilder reply = MessageFactory.create(0x93);
		reply.writeShort(requestId);
		reply.writeString(status);
		reply.writeString(message);
		PacketSender.send(reply);
		signalWaiter(this, requestId);
	}

	@Override
	public final IntList getPayload() {
		// 0x3e is 62, the only tag onPayload acts on.
		int[] types = {0x3e};
		IntList list = new IntList(0);
		list.elements = types;
		list.size = 1;
		return list;
	}

	@Override
	public final synchronized void onPayload(SizedWireInput input) {
		int messageType = input.readTag();
		// Any other tag is read and ignored.
		if (messageType == 62) {
			short megaId = input.readShortValue();
			byte chunkCount = input.readByte();
			short chunkSize = input.readShortValue();
			if (pendingBodies.containsKey((Short) megaId)) {
				WireInput reader = (WireInput) pendingBodies.get((Short) megaId);
				sendChunks(megaId, reader, chunkCount, chunkSize);
			} else if (pendingChunks.containsKey((Short) megaId)) {
				Iterator chunkIterator = (Iterator) pendingChunks.get((Short) megaId);
				// Up to chunkCount stored chunks are sent whole; chunkSize is not used on this
				// path.
				for (int i = 0; i < chunkCount && chunkIterator.hasNext(); i++) {
					byte[] chunkData = (byte[]) chunkIterator.next();
					ByteBuilder packet = MessageFactory.create(0x3c);
					packet.writeShort(megaId);
					packet.putBytes(chunkData);
					PacketSender.send(packet);
				}
				// Draining the iterator drops it and its start time, but logs nothing and starts
				// no queued request, unlike sendChunks.
				if (!chunkIterator.hasNext()) {
					pendingChunks.remove((Short) megaId);
					startTimes.remove((Short) megaId);
				}
			}
		}
	}
}
