# aapt 1 knows <item type="id"> but not the shorter <id> tag, nor an attribute named twice in one
# styleable, a format given to a platform attribute, or an id used in a layout above its @+id:
# rewrites the unpacked libraries' resource files to the older form.
import re
import sys

for path in sys.argv[1:]:
    text = re.sub(r'<id name=("[^"]*")\s*/>', r'<item type="id" name=\1/>', open(path).read())
    text = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', text).replace('"@id/', '"@+id/')

    def dedupe(styleable):
        seen = set()
        return re.sub(r'<attr name="([^"]*)"[^>]*/>',
                      lambda a: "" if a.group(1) in seen or seen.add(a.group(1)) else a.group(0),
                      styleable.group(0))

    open(path, "w").write(re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S))
