/*
 * Plain holder pairing a file name and type string with its raw bytes.
 */
package unnamed;

public final class FileEntry {

    public String name,  type;
    public byte[] data;

    public FileEntry(String fileName, byte[] fileData, String fileType) {
        this.data = fileData;
        this.name = fileName;
        this.type = fileType;
    }
}
