var results = null;
