package unnamed;

import java.util.Set;

/** A remote image fetched for scanning (ImageLoadingCoroutine mode 3). */
public final class ImageRequest {
    // HTTP answers that carry a Location to follow.
    public static final Set<Integer> redirectCodes = Set.of(301, 302, 303, 307, 308);
}
