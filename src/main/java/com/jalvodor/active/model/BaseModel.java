/*
 * Empty common base type shared by the message and class models.
 */
package com.jalvodor.active.model;

public class BaseModel {

}
