package com.galmevex.ozo.base;

/**
 * Marker for the models of the MVP contracts.
 */
public interface BaseModel {
}
