/*
 * Holds one stream step's values, fixed at construction. When the Handler runs it, it hands all
 * eight to IWA.onStream in the order they are declared, so it can be posted and run later without
 * reading mutable state.
 */
package pl.zenteno.android.sennik;

import pl.obsalix.iwamobilesdk.IWA;
import pl.obsalix.iwamobilesdk.traffic.StreamAction;
import pl.obsalix.iwamobilesdk.traffic.StreamType;

/**
 * A stream step the IWA demo screen sends when its Handler runs it.
 */
public final class StreamEvent implements Runnable {
    public final StreamType type;
    public final StreamAction action;
    public final int streamId;
    public final int partId;
    public final String title;
    public final String source;
    public final String attachmentId;
    /**
     * Boxed so that a step can go without a position; a null is passed to IWA unchanged.
     */
    public final Integer position;

    public StreamEvent(StreamType type, StreamAction action, int streamId, int partId, String title,
            String source, String attachmentId, Integer position) {
        this.type = type;
        this.action = action;
        this.streamId = streamId;
        this.partId = partId;
        this.title = title;
        this.source = source;
        this.attachmentId = attachmentId;
        this.position = position;
    }

    @Override
    public void run() {
        IWA.INSTANCE.onStream(type, action, streamId, partId, title, source, attachmentId, position);
    }
}
