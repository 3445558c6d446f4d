/*
 * Immutable record of one siren: id, display label, asset file name and a common flag. Ordering
 * compares labels with String.compareTo, case-sensitive, which is what SirenRegistry's sort uses
 * to list sirens alphabetically.
 */
package ch.papers.policeLight.siren;

public class Siren implements Comparable {

    private final String id;
    private final String label;
    private final String fileName;
    private final boolean common;

    @Override
    public int compareTo(Object another) {
        // Any argument that is not a Siren throws ClassCastException.
        return compareByLabel((Siren)another);
    }

    public Siren(String id, String label, String fileName, boolean common) {
        this.id = id;
        this.label = label;
        this.fileName = fileName;
        this.common = common;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLabel() {
        return label;
    }

    public String getId() {
        return id;
    }

    public boolean isCommon() {
        return common;
    }

    public int compareByLabel(Siren another) {
        return getLabel().compareTo(another.getLabel());
    }
}
