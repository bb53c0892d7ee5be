/*
 * Runs the uploader's main twice on one file against a Node stub serving a temporary folder, and
 * checks the folder keeps the first content under the lower-cased name.
 */
package pl.zalnolor.dropboxuploader;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

public class DropboxUploaderTest {

    @Test
    public void uploadsOnceUnderLowerCasedName() throws Exception {
        Path folder = Files.createTempDirectory("dropbox");
        Process stub = new ProcessBuilder("node", "stubs/dropbox.js", folder.toString()).start();
        try {
            // Blocks until the stub writes its first byte or closes its output, so uploads begin
            // only after that.
            stub.getInputStream().read();
            Files.writeString(folder.resolve("a.txt"), "");
            Path file = Files.createTempDirectory("in").resolve("Notes.TXT");
            Files.writeString(file, "first");
            DropboxUploader.main(new String[]{"token", file.toString()});
            Files.writeString(file, "second");
            DropboxUploader.main(new String[]{"token", file.toString()});
            // Passes only if the second main call left the first content in place.
            org.junit.Assert.assertEquals("first", Files.readString(folder.resolve("notes.txt")));
        } finally {
            stub.destroy();
        }
    }
}
