/*
 * Downloads one font file from the URL in a FontsListInfo into a fixed font folder under the app's
 * internal files directory, saving it under the info's filename. The whole transfer runs on the
 * calling thread, and every exception is caught and printed, so the caller gets no success or
 * failure signal.
 */
package com.fenrorex.dicabook.manager;

import android.app.Activity;

import com.fenrorex.dicabook._0_fragment.individual_view.response.ResponseFontsList;
import com.fenrorex.dicabook.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FontDownloadTaskManager{
    private String TAG = "FontDownloadTaskManager";

    public void downLoad(Activity mActivity, ResponseFontsList.FontsListInfo fontsListInfo){
        String downloadURL = "";
        String fileName  = "";

        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        File file = null;
        String savePath = "";

        try
        {
            downloadURL = fontsListInfo.fontpath;
            fileName = fontsListInfo.filename;

            savePath = mActivity.getFilesDir().getAbsolutePath()+"/찍스디카북/font/";
            String saveFilePath = savePath+ fileName;
            // Comparing canonical paths rejects names that resolve outside the font folder, such
            // as "../x.ttf", before any folder is created or any byte is downloaded.
            String baseCanonicalPath = new File(savePath).getCanonicalPath() + File.separator;
            if (!new File(saveFilePath).getCanonicalPath().startsWith(baseCanonicalPath)) {
                throw new IOException("Invalid font file name: " + fileName);
            }

            FileUtil.makeDefaultFolder(savePath); //폴더 생성

            //서버와 접속하는 클라이언트 객체 생성
            URL url = new URL(downloadURL);
            conn = (HttpURLConnection)url.openConnection();
            // The returned status code is not checked; getInputStream() below throws for HTTP
            // error responses, which lands in the catch block.
            conn.getResponseCode();
            file = new File(saveFilePath);

            is = conn.getInputStream();

            os = new FileOutputStream(file);

            byte[] buf = new byte[1024];

            int size = 0;
            // read() returns -1 at end of stream, which ends the copy; each pass writes only the
            // size bytes actually read into the 1 KB buffer.
            while ((size = is.read(buf)) > 0)
            {
                os.write(buf, 0 , size);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
