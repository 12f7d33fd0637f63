package com.bradetia.CustomAdapter;

// Only a field type of HomePageActivity_Asker; nothing in the app creates or calls it.
public class HorizontalPhotosAdapter {
}
