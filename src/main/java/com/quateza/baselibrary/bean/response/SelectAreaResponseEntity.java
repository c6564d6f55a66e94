/*
 * Declares no members of its own and holds only what BaseResponseEntity holds.
 */
package com.quateza.baselibrary.bean.response;

public class SelectAreaResponseEntity extends BaseResponseEntity {
}
