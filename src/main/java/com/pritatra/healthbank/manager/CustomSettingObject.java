/*
 * An empty class with no fields or methods of its own.
 */
package com.pritatra.healthbank.manager;

public class CustomSettingObject {
}
