package pl.zalnolor.dropboxuploader;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.users.FullAccount;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.stream.Collectors;

public class DropboxUploader {

    public static void main(String[] args) throws DbxException, IOException {
        if (args.length < 2) {
            System.err.println("No params, access token needed and file needed");
            System.exit(1);
        }
        String accessToken = args[0];
        Path path = Paths.get(args[1]);

        // Create a DbxClientV2, which is what you use to make API calls.
        DbxRequestConfig config = new DbxRequestConfig("pkk82-backuper");
        DbxClientV2 client = new DbxClientV2(config, accessToken);

        // Get current account info
        FullAccount account = client.users().getCurrentAccount();
        System.out.printf("Account name: %s%n", account.getName().getDisplayName());


        ListFolderResult listFolderResult = client.files().listFolder("");

        Set<String> existingFiles = listFolderResult.getEntries().stream().map(Metadata::getPathLower).collect(Collectors.toSet());
        while (listFolderResult.getHasMore()) {
            listFolderResult = client.files().listFolderContinue(listFolderResult.getCursor());
            listFolderResult.getEntries().forEach(entry -> existingFiles.add(entry.getPathLower()));
        }

        try (InputStream in = new FileInputStream(path.toFile())) {
            String dropboxPath = calculateDropboxPath(path);
            System.out.printf("Uploading file %s to dropbox as %s%n", path.toFile(), dropboxPath);
            if (existingFiles.contains(dropboxPath)) {
                System.out.printf("File %s already exists - skipping%n", dropboxPath);
            } else {
                client.files().uploadBuilder(dropboxPath)
                        .uploadAndFinish(in);
                System.out.printf("File %s uploaded%n", dropboxPath);
            }
        }
    }

    private static String calculateDropboxPath(Path path) {
        return ("/" + path.getFileName()).toLowerCase();
    }
}
