/*
 * Immutable LibraryVersion holding two non-null strings. The constructor checks the name first,
 * then the version, and throws NullPointerException naming the missing field. Equality, hashing
 * and the text form all use both fields.
 */
package library.version;

final class LibraryVersionValue extends LibraryVersion {
    private final String libraryName;
    private final String version;

    LibraryVersionValue(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        } else {
            this.libraryName = libraryName;
            if (version == null) {
                throw new NullPointerException("Null version");
            } else {
                this.version = version;
            }
        }
    }

    @Override
    public String getLibraryName() {
        return this.libraryName;
    }

    @Override
    public String getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof LibraryVersion)) {
            return false;
        } else {
            LibraryVersion that = (LibraryVersion)o;
            // Equal to any LibraryVersion with the same name and version, not only to this class,
            // because the other side is read through its getters.
            return this.libraryName.equals(that.getLibraryName()) && this.version.equals(that.getVersion());
        }
    }

    @Override
    public int hashCode() {
        // Mixes the two fields with the multiplier 1000003 and XOR, so equal objects hash alike;
        // int overflow simply wraps around.
        int h = 1;
        h *= 1000003;
        h ^= this.libraryName.hashCode();
        h *= 1000003;
        h ^= this.version.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
