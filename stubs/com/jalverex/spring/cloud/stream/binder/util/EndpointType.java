/*
 * Stand-in for the message binder's consumer endpoint type, which lives outside this project and
 * is served by no registry. Only the constants that the schema models use.
 */
package com.jalverex.spring.cloud.stream.binder.util;

public enum EndpointType {
    QUEUE,
    TOPIC_ENDPOINT
}
