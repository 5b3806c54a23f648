package com.facebook;

// SHELL (issue 3)
public enum HttpMethod {
    GET, POST
}
