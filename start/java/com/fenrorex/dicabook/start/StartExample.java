package com.fenrorex.dicabook.start;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start example (not a test): launches the app under Robolectric from MainActivity and follows
 * the steps given on the command line, separated by ';':
 * url <command-url> | click <id-name> | type <id-name> <text> | back | wait | shot <file.png>.
 * After each step it prints the resumed activity and its visible texts.
 */
public class StartExample extends AppRun {

    public static void main(String[] args) {
        // The arguments are joined with spaces and split on ';' later, so ["url", "x;", "back"]
        // becomes the two steps "url x" and "back".
        if (args.length > 0) System.setProperty("start.steps", String.join(" ", args));
        Result result = JUnitCore.runClasses(StartExample.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        // The exit code is 0 only when the run passed. System.exit also ends any threads the app
        // left running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver app = AppDriver.launch();
        System.out.println("== start\n" + app.describe());
        // With no steps the app is only launched and described.
        String steps = System.getProperty("start.steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            // The limit of 3 keeps typed text whole, so "type name hello world" types "hello
            // world". A step with no argument other than type throws an index error.
            String[] p = step.split("\\s+", 3);
            switch (p[0]) {
                case "url": app.url(p[1]); break;
                case "click": app.click(p[1]); break;
                case "type": app.type(p[1], p.length > 2 ? p[2] : ""); break;
                case "back": app.back(); break;
                case "wait": app.settle(); break;
                case "shot": app.shot(p[1]); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            System.out.println("== " + step + "\n" + app.describe());
        }
    }
}
