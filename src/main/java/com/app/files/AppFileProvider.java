package com.app.files;

import androidx.core.content.FileProvider;

/**
 * 自定义 FileProvider 子类。
 */
public class AppFileProvider extends FileProvider {
}
