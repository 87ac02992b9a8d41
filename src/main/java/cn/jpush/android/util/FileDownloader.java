/*
 * Downloads url with an HTTP GET into a file inside savePath, named by the URL's last path
 * segment, and reports the outcome through callback. The whole transfer runs and blocks on
 * whichever thread calls run. A non-200 status, a name that resolves outside savePath, or any
 * exception reports false with an empty path. A finished copy, or an existing file whose length
 * matches the response, reports true with the file's absolute path.
 */
package cn.jpush.android.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class FileDownloader implements Runnable {
   final String url;
   final String savePath;
   final DownloadCallback callback;

   FileDownloader(String url, String savePath, DownloadCallback callback) {
      this.url = url;
      this.savePath = savePath;
      this.callback = callback;
   }

   @Override
   public final void run() {
      FileOutputStream output = null;
      BufferedInputStream input = null;
      InputStream content = null;
      DefaultHttpClient client = HttpClientFactory.create();
      HttpGet request = new HttpGet(this.url);

      try {
         HttpResponse response = client.execute(request);
         if(response.getStatusLine().getStatusCode() != 200) {
            this.callback.onResult(false, "");
            return;
         }

         // This is -1 when the response gives no length, which no file length can match.
         long contentLength = response.getEntity().getContentLength();
         int slashIndex = this.url.lastIndexOf("/");
         String fileName = this.url.substring(slashIndex + 1);
         File file = new File(this.savePath, fileName);
         // Requires the canonical file to sit directly in the canonical savePath; a name such as
         // ".." resolves to savePath's parent and is refused.
         File baseDir = new File(this.savePath).getCanonicalFile();
         if(!baseDir.equals(file.getCanonicalFile().getParentFile())) {
            this.callback.onResult(false, "");
            return;
         }

         if(file.exists()) {
            // A complete copy of the same size is already there
            if(file.length() == contentLength && contentLength != 0L) {
               this.callback.onResult(true, file.getAbsolutePath());
               return;
            }

            // Otherwise the old file is replaced by an empty one; a zero or unknown length never
            // counts as complete.
            file.delete();
            file.createNewFile();
         } else {
            File directory = new File(this.savePath);
            if(!directory.exists()) {
               // The result of mkdirs is not checked; if the directory is still missing,
               // createNewFile throws and the catch reports failure.
               directory.mkdirs();
            }

            file.createNewFile();
         }

         content = response.getEntity().getContent();
         input = new BufferedInputStream(content);
         output = new FileOutputStream(file);

         // Copies in 1024-byte chunks until read returns -1 at end of stream.
         byte[] buffer = new byte[1024];
         int read;
         while((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
         }

         output.flush();
         this.callback.onResult(true, file.getAbsolutePath());
      } catch (Exception e) {
         // Any exception from the request, file setup or copy ends here, and a partly written file
         // stays on disk.
         Logger.warn();
         this.callback.onResult(false, "");
      } finally {
         // Each stream is closed on its own, so one failing close does not skip the others; close
         // errors are ignored.
         if(output != null) {
            try {
               output.close();
            } catch (IOException ignored) {
               ;
            }
         }

         if(input != null) {
            try {
               input.close();
            } catch (IOException ignored) {
               ;
            }
         }

         if(content != null) {
            try {
               content.close();
            } catch (IOException ignored) {
               ;
            }
         }
      }

   }
}
