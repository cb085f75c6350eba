/*
 * Marker interface with no members; HttpResult implements it so listeners can take IBaseModel.
 */
package com.http;

public interface IBaseModel {
}
