package ads.core2;

/** What a waterfall unit tells its listeners about itself. */
public interface AdEvent {
    String getTag();

    String getType();

    String getId();
}
