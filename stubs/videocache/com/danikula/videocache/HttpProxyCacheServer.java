/*
 * STAND-IN for HttpProxyCacheServer of the video-cache library, which no registry serves. It has
 * only the members that OkAdSDK calls. It is a small loopback proxy: a proxy address fetches the
 * original video, passes it on and keeps it in the app's cache, so isCached tells the truth and a
 * kept video is served from the cache.
 */
package com.danikula.videocache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HttpProxyCacheServer {

    private final File cacheDir;
    private final ServerSocket serverSocket;

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
        cacheDir.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException("video proxy cannot listen", e);
        }
        Thread acceptor = new Thread(this::accept, "video-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * This stub always returns a loopback proxy address, even for a video that is already cached,
     * whereas the library gives a file URI for a fully cached video.
     */
    public String getProxyUrl(String url) {
        try {
            return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                    + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isCached(String url) {
        return cacheFile(url).isFile();
    }

    private File cacheFile(String url) {
        return new File(cacheDir, Integer.toHexString(url.hashCode()) + "-" + url.length());
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "video-proxy-client");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Answers one GET: from the cache when the video is kept, else from its origin, keeping a copy
     * that becomes the cache entry once the whole video has passed.
     */
    private void serve(Socket socket) {
        try (Socket client = socket) {
            // Only the request line is kept, so a Range header is ignored and every answer is a
            // full 200 response; the library answers range requests with partial content.
            String requestLine = readHead(client.getInputStream());
            String url = URLDecoder.decode(requestLine.split(" ")[1].substring(1), "UTF-8");
            OutputStream out = client.getOutputStream();
            File cached = cacheFile(url);
            if (cached.isFile()) {
                writeHead(out, cached.length());
                try (InputStream in = new FileInputStream(cached)) {
                    copy(in, out, null);
                }
                return;
            }
            HttpURLConnection origin = (HttpURLConnection) new URL(url).openConnection();
            File partial = new File(cacheDir, cached.getName() + ".part");
            try (InputStream in = origin.getInputStream(); OutputStream keep = new FileOutputStream(partial)) {
                writeHead(out, origin.getContentLengthLong());
                copy(in, out, keep);
            }
            partial.renameTo(cached);
        } catch (IOException | RuntimeException e) {
            System.err.println("video proxy: " + e);
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            if (head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                break;
            }
        }
        return head.toString("ISO-8859-1").split("\r\n")[0];
    }

    private static void writeHead(OutputStream out, long length) throws IOException {
        String head = "HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\nConnection: close\r\n"
                + (length >= 0 ? "Content-Length: " + length + "\r\n" : "") + "\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void copy(InputStream in, OutputStream out, OutputStream keep) throws IOException {
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
            if (keep != null) {
                keep.write(buf, 0, len);
            }
        }
        out.flush();
    }
}
