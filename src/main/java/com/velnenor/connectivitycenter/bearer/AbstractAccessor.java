/*
 * Stores the one Listener that subclasses read through getListener(); setListener rejects null, so
 * the field is null only until the first successful call, and each later call replaces it.
 */
package com.velnenor.connectivitycenter.bearer;

/**
 * Abstract super class that implements some common rules of an {@link Accessor}.
 */
public abstract class AbstractAccessor implements Accessor {
    private Listener mListener = null;

    /**
     * Returns the {@link Listener}.
     * <p>
     * @return The {@link Listener} that has been set.
     */
    protected Listener getListener() {
        return mListener;
    }

    @Override
    public void setListener(Listener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        mListener = listener;
    }
}
