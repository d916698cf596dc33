/*
 * Holds a program entry point whose main method does nothing and exits at once.
 */
package cn.jalvozo.javakit.test;

import java.io.IOException;

public class Test {

    public static void main(String[] args) throws IOException {
    }
}
