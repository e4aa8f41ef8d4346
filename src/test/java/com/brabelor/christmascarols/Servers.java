/*
 * Starts two local processes for the tests and later stops them. One is a Python HTTP server on
 * port 8765 that serves a private temporary copy of stubs/content; the other is the push script on
 * port 82, which logs to pushLog. Tests create and start it before launching the app, may rewrite
 * the copy's version.json, and call stop in teardown.
 */
package com.brabelor.christmascarols;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Runs the stand-in servers from stubs/ for a test: the content server on a copy of stubs/content
 * that the test may change, and the push server with its own log.
 */
public class Servers {
    public final Path content;
    public final Path pushLog;
    private final List<Process> processes = new ArrayList<>();

    public Servers() throws IOException {
        content = Files.createTempDirectory("content");
        pushLog = Files.createTempFile("push", ".log");
        // Files.walk lists each directory before its contents, so the folder exists before
        // anything is copied into it; the root itself maps to content, which already exists.
        try (Stream<Path> files = Files.walk(Paths.get("stubs/content"))) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = content.resolve(Paths.get("stubs/content").relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(from, to);
                }
            }
        }
    }

    public Servers start() throws Exception {
        run(8765, "python3", "-m", "http.server", "8765", "--bind", "127.0.0.1", "--directory", content.toString());
        run(82, "python3", "stubs/push_server.py", "82", pushLog.toString());
        return this;
    }

    private void run(int port, String... command) throws Exception {
        processes.add(new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start());
        // Polls by connecting up to 100 times, 50 ms apart, about five seconds in all; the first
        // accepted connection counts as started.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("server on port " + port + " did not start");
    }

    /**
     * Only the copy is overwritten, so stubs/content stays unchanged for later tests; the splash
     * reads the new file only on a launch after this call.
     */
    public void setVersionJson(String json) throws IOException {
        Files.write(content.resolve("version.json"), json.getBytes("UTF-8"));
    }

    public void stop() throws InterruptedException {
        for (Process process : processes) {
            process.destroy();
            process.waitFor();
        }
    }
}
