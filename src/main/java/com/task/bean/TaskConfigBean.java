/*
 * A config bean with no fields; it holds no data.
 */
package com.task.bean;

public class TaskConfigBean {
}
