/*
 * Declares an empty class with no fields or methods.
 */
package com.baidu.duer.superapp.service.dma;

public class DmaHolder {

}
