/*
 * Bounded queue between the camera thread and the verifier thread. put keeps the newest frames by
 * evicting from the head until the offer fits. take blocks until a frame is available.
 */
package com.zaltevio.face.yitufaceverificationsdk.datatype;

import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.FacialActionVerifier;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Hands preview frames from the camera thread to the FacialActionVerifierThread. put never
 * blocks: when the buffer is full the oldest frame is dropped.
 */
public class FrameBuffer {
    private final BlockingQueue<PreviewFrame> frames;

    /**
     * capacity must be at least 1; ArrayBlockingQueue rejects 0 with IllegalArgumentException.
     */
    public FrameBuffer(int capacity) {
        frames = new ArrayBlockingQueue<>(capacity);
    }

    /**
     * The verifier, attached in debug mode, is not kept: a frame is judged by the verifier that is
     * current when it is taken.
     */
    public synchronized void put(PreviewFrame frame, FacialActionVerifier verifier) throws InterruptedException {
        // With capacity 2 holding frames 1 and 2, putting frame 3 evicts 1 and leaves 2 and 3; the
        // loop repeats if the consumer empties and refills the queue in between.
        while (!frames.offer(frame)) {
            frames.poll();
        }
    }

    public PreviewFrame take() throws InterruptedException {
        return frames.take();
    }

    public void clear() {
        frames.clear();
    }
}
