package event;

/** Posted on the EventBus when a downloaded app is handed to the installer. */
public final class InstallAppEvent {
}
