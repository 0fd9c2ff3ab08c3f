/*
 * Produces k0.d values that carry a LibraryVersion. libraryComponent passes a fixed name and
 * version, together with LibraryVersion.class, to k0.d.j. contextualComponent instead gives the
 * k0.d.k chain a factory that fetches a Context from the k0.e it receives and asks the
 * VersionExtractor for the version.
 */
package library.version;

import android.content.Context;

import k0.s_2;

public abstract class LibraryVersionComponents {
    public static k0.d libraryComponent(String libraryName, String libraryVersion) {
        return k0.d.j(LibraryVersion.create(libraryName, libraryVersion), LibraryVersion.class);
    }

    public static k0.d contextualComponent(final String libraryName, final VersionExtractor extractor) {
        return k0.d.k(LibraryVersion.class).b(s_2.j(Context.class)).f(container -> createLibraryVersion(libraryName, extractor, container)).d();
    }

    private static LibraryVersion createLibraryVersion(String libraryName, VersionExtractor extractor, k0.e container) {
        Context context = (Context)container.a(Context.class);
        // A null extracted version makes LibraryVersionValue throw NullPointerException.
        return LibraryVersion.create(libraryName, extractor.extract(context));
    }

    public interface VersionExtractor {
        String extract(Object context);
    }
}
