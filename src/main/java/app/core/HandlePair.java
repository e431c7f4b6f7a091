/*
 * Pairs upload dependencies with a media source as one immutable value.
 */
package app.core;

public final class HandlePair
{
    public final UploadDeps first;
    public final MediaSource second;

    public HandlePair(final UploadDeps lq, final MediaSource ot)
    {
        this.first = lq;
        this.second = ot;
    }
}
