package com.facebook;

// SHELL (issue 3)
public class FacebookException extends RuntimeException {
}
