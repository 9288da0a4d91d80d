package oracle.apps.mwa.awt.utils;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * One lock shared by the reader thread (MWAClient), the render thread (Render) and the UI thread
 * (TouchListener), so that a page is never read while it is being replaced. It is re-entrant: the
 * render thread takes it again while it holds it (Render.startUI -> TouchListener.handleEvent).
 */
public class LockUtil {
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public void getWriteLock() {
        lock.writeLock().lock();
    }

    public void releaseLock() {
        lock.writeLock().unlock();
    }

    /** How many times the calling thread holds the write lock. */
    public int getWriteHoldCount() {
        return lock.getWriteHoldCount();
    }
}
