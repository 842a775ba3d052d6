package your.principal.namespace;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
