/*
 * Abstract name and version pair; create builds the LibraryVersionValue form, which rejects null
 * parts.
 */
package library.version;

abstract class LibraryVersion {
    LibraryVersion() {
    }

    static LibraryVersion create(String libraryName, String version) {
        return new LibraryVersionValue(libraryName, version);
    }

    public abstract String getLibraryName();

    public abstract String getVersion();
}
