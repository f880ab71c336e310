// Plain stand-in for the Cocoa-Java bridge (see README).
package com.apple.cocoa.application;

public class NSWindow {
}
