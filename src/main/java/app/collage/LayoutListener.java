package app.collage;
