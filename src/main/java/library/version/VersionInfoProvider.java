/*
 * Builds a space-separated list of name/version entries. Entries from the LibraryVersion set given
 * to the constructor are formatted once, while the registry's entries are formatted again on each
 * getVersionInfo call. createComponent produces a k0.d whose factory builds a provider from the
 * k0.e's LibraryVersion set and LibraryVersionRegistry.getInstance().
 */
package library.version;

import java.util.Iterator;
import java.util.Set;

import k0.s_2;

public class VersionInfoProvider implements VersionInfoSource {
    private final String libraryInfo;
    private final LibraryVersionRegistry registry;

    VersionInfoProvider(Set<LibraryVersion> libraries, LibraryVersionRegistry registry) {
        this.libraryInfo = formatLibraries(libraries);
        this.registry = registry;
    }

    @Override
    public String getVersionInfo() {
        // Example: a fixed part of a/1 b/2 and a registry holding c/3 give a/1 b/2 c/3. An empty
        // registry returns the fixed part alone, and an empty fixed part with registry entries
        // leaves a leading space.
        return this.registry.getRegisteredVersions().isEmpty() ? this.libraryInfo : this.libraryInfo + ' ' + formatLibraries(this.registry.getRegisteredVersions());
    }

    private static String formatLibraries(Set<LibraryVersion> libraries) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = libraries.iterator();

        while(iterator.hasNext()) {
            LibraryVersion library = (LibraryVersion)iterator.next();
            builder.append(library.getLibraryName()).append('/').append(library.getVersion());
            // A space is added only between entries, so there is no trailing space and an empty
            // set gives an empty string; the order follows the set's iterator.
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }

    public static k0.d createComponent() {
        return k0.d.c(VersionInfoSource.class).b(s_2.l(LibraryVersion.class)).f((container) -> {
            return createProvider(container);
        }).d();
    }

    private static VersionInfoSource createProvider(k0.e container) {
        return new VersionInfoProvider(container.c(LibraryVersion.class), LibraryVersionRegistry.getInstance());
    }
}
