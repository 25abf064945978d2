/*
 * Empty serializable base for data objects, with fixed serialVersionUID.
 */
package com.jalvano.nateng.base;

import java.io.Serializable;

/**
 * Description: 基础Dto文件
 */
public class BaseEntity implements Serializable
{
    private static final long serialVersionUID = 6337104618534280060L;
}
