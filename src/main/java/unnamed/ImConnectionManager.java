/*
 * A process-wide hub for IM connection callbacks. It keeps the login status and passes messages,
 * connection, logout and status changes to the registered ImListeners, then to an optional default
 * listener. ImEvents go only to StatusListeners. The dispatch methods are synchronized on the
 * instance, so callbacks run on the caller's thread, one dispatch at a time.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class ImConnectionManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public volatile static ImConnectionManager instance;
    /**
     * Copy-on-write sets drop duplicate listeners, and they let a listener add or remove listeners
     * during dispatch, because iteration walks a snapshot.
     */
    public CopyOnWriteArraySet<ImListener> listeners;
    public CopyOnWriteArraySet<StatusListener> statusListeners;

    public ImConnectionManager(){
        // Starts logged out, so notifyLogout does nothing until setStatus reaches
        // IM_STATUS_LOGIN_ED.
        status = ImStatus.IM_STATUS_NON_LOGIN;
        listeners = new CopyOnWriteArraySet<ImListener>();
        statusListeners = new CopyOnWriteArraySet<StatusListener>();
    }

    public static ImConnectionManager getInstance(){
        if (instance == null){
            synchronized (ImConnectionManager.class){
                if (instance == null){
                    instance = new ImConnectionManager();
                }
            }
        }
        return instance;
    }

    public ImStatus status;

    public void addListener(ImListener listener){
        listeners.add(listener);
    }

    public void addStatusListener(StatusListener listener) {
        statusListeners.add(listener);
    }

    public synchronized void dispatchMessage(ImMessage message){
        Iterator<ImListener> iterator = listeners.iterator();
        while(iterator.hasNext()){
            iterator.next().onMessage(message);
        }
        // The default listener always runs after the set, and is skipped while unset.
        if (defaultListener != null) defaultListener.onMessage(message);
    }

    public synchronized void dispatchEvent(ImEvent event) {
        Iterator<StatusListener> iterator = statusListeners.iterator();
        while(iterator.hasNext()) {
            StatusListener listener = iterator.next();
            if (listener != null) listener.onEvent(event);
        }
    }

    public synchronized void notifyConnected(){
        Iterator<ImListener> iterator = listeners.iterator();
        while(iterator.hasNext()){
            iterator.next().onConnected();
        }
        if (defaultListener != null) defaultListener.onConnected();
    }

    public synchronized void notifyLogout(String reason){
        // Acts only from the logged-in status; it moves to NON_LOGIN without firing
        // onStatusChanged, and a repeated call does nothing.
        if (status == ImStatus.IM_STATUS_LOGIN_ED) {
            status = ImStatus.IM_STATUS_NON_LOGIN;
            Iterator<ImListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onLogout(reason);
            }
            if (defaultListener != null) defaultListener.onLogout(reason);
        }
    }

    public synchronized void setStatus(ImStatus status){
        // Setting the current status again fires no callback.
        if(this.status != status){
            this.status = status;
            Iterator<ImListener> iterator = listeners.iterator();
            while(iterator.hasNext()){
                iterator.next().onStatusChanged(status);
            }
            if (defaultListener != null) defaultListener.onStatusChanged(status);
        }
    }

    public void removeListener(ImListener listener) {
        listeners.remove(listener);
    }

    public void removeStatusListener(StatusListener listener) {
        statusListeners.remove(listener);
    }

    public interface ImListener {
        void onStatusChanged(ImStatus status);
        void onConnected();
        void onLogout(String reason);
        void onMessage(ImMessage message);
    }

    // 接收 {@link ImEvent} 的观察者
    public interface StatusListener {
        void onEvent(ImEvent event);
    }

    public ImListener defaultListener;

    public synchronized void setDefaultListener(@NonNull ImListener listener) {
        defaultListener = listener;
    }
}
