/*
 * Shadows Resources.getString so that one entry, talsaren_channel_id, reads "tstore", while every
 * other id falls through to the real lookup.
 */
package testsupport;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** A One store build, played with @Config(shadows = OneStoreBuild.class): its channel setting names One store. */
@Implements(Resources.class)
public class OneStoreBuild extends ShadowResources {
    @RealObject
    private Resources resources;

    @Implementation
    protected String getString(int id) {
        // The match is by entry name, so an id with no resource behind it throws NotFoundException
        // here, before the real lookup.
        if ("talsaren_channel_id".equals(resources.getResourceEntryName(id))) {
            return "tstore";
        }
        // The @Direct reflector calls Resources' own getString and skips this shadow; calling
        // resources.getString here would recurse back into this method.
        return reflector(ResourcesGetString.class, resources).getString(id);
    }

    @ForType(Resources.class)
    interface ResourcesGetString {
        @Direct
        String getString(int id);
    }
}
